package nc.core.authorizationServer.impl.config.oauth;

import nc.core.systemutil.utils.DiscoveryUtils;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.util.DefaultUriTemplateHandler;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Custom discovery url template handler which is used to translate application
 * names to absolute urls on remote requests via rest templates. Example: This
 * handler would translate the application name: //resource/user-description to
 * http://resource-host.example:8080/user-description where the application 'resource' is running
 * under http://resource-host.example:8080
 */
public class CustomDiscoveryUriTemplateHandler extends DefaultUriTemplateHandler {

	private DiscoveryClient discoveryClient;

	/**
	 * Construct an instance with the passed discovery client.
	 * @param discoveryClient discovery client to use
	 */
	public CustomDiscoveryUriTemplateHandler(DiscoveryClient discoveryClient) {
		this.discoveryClient = discoveryClient;
	}

	/**
	 * Leaves discoveryClient null, so templates are resolved with no discovery client.
	 */
	private CustomDiscoveryUriTemplateHandler() {

	}

	/**
	 * Resolves the application name in the template through the discovery client first, so the
	 * base handler only ever sees an absolute url.
	 */
	@Override
	protected UriComponentsBuilder initUriComponentsBuilder(String uriTemplate) {
		uriTemplate = DiscoveryUtils.getUriFromDiscovery(discoveryClient, uriTemplate);
		return super.initUriComponentsBuilder(uriTemplate);
	}

}

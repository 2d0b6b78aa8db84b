package nc.core.systemutil.utils;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

public class DiscoveryUtils {

    /**
     * Turns "//application/path" into the first discovered instance's uri followed by "/path";
     * any other template, or an application with no instance, comes back unchanged.
     */
    public static String getUriFromDiscovery(DiscoveryClient discoveryClient, String uriTemplate) {
        // A null client leaves every template unchanged. A null template with a client throws.
        if (discoveryClient == null || !uriTemplate.startsWith("//")) {
            return uriTemplate;
        }
        // Searching from index 2 skips the leading "//": for "//user/role", pathStart is 6 and the
        // application is "user".
        int pathStart = uriTemplate.indexOf('/', 2);
        String application = pathStart < 0 ? uriTemplate.substring(2) : uriTemplate.substring(2, pathStart);
        List<ServiceInstance> instances = discoveryClient.getInstances(application);
        if (instances == null || instances.isEmpty()) {
            return uriTemplate;
        }
        // Only the first instance is used; there is no balancing among instances.
        return instances.get(0).getUri().toString() + (pathStart < 0 ? "" : uriTemplate.substring(pathStart));
    }
}

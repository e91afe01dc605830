// Stand-in for Minecraft's resource manager: assets/<namespace>/<path> read from the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    public record Resource(URL url) {
        public InputStream open() throws IOException {
            return url.openStream();
        }
    }

    public Optional<Resource> getResource(Identifier id) {
        // No resource packs are consulted, so pack overrides never apply here.
        URL url = getClass().getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path());
        return Optional.ofNullable(url).map(Resource::new);
    }
}

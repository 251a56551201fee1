package extension;

import webcore.WebExtension;
import webcore.WebResponse;

/**
 * Stand-in for the maker's webview SDK: the extension of an external web core, which knows the
 * response it last loaded.
 */
public interface CoreExtension extends WebExtension {
    WebResponse getResponse();
}

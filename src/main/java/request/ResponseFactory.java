/*
 * Builds a Response from a RequestContext and a JSONObject.
 */
package request;

import org.json.JSONObject;

/**
 * response factory
 */
public interface ResponseFactory {
    Response create(RequestContext Context, JSONObject responseJson);
}

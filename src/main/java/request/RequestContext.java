package request;

import config.RequestConfig;

/**
 * request context
 */
public interface RequestContext {
    /**
     * get error handler
     */
    ErrorHandler getErrorHandler();

    /**
     * get request config
     */
    RequestConfig getRequestConfig();
}

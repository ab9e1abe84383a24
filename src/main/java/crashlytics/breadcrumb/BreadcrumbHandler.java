package crashlytics.breadcrumb;

import c7.n_2;

/**
 * Registration point for breadcrumb handlers.
 */
public interface BreadcrumbHandler {

    /**
     * Registers a handler that can receive breadcrumbs.
     *
     * @param breadcrumbHandler - the handler which will be notified of breadcrumb events.
     */
    public void registerHandler(n_2 breadcrumbHandler);
}

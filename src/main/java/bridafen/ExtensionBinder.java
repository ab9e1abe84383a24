/*
 * Runs a shared list of extension handlers over one div element at three points in a view's life:
 * before binding, binding and unbinding. Each of the three methods checks its arguments and asks
 * hasExtensions whether there is any work to do. It then calls the matching hook on every handler
 * whose matches accepts the element, in list order.
 */
package bridafen;

import android.view.View;

import com.yandex.div.core.view2.t_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import divmodel.DivElement;
import util.Checks;

public final class ExtensionBinder {
    /**
     * This is the very list passed in, so later changes to that list show up on the next call.
     */
    public final List handlers;

    public ExtensionBinder(List list) {
        Checks.checkNotNull(list, "extensionHandlers");
        this.handlers = list;
    }

    public final void beforeBind(t_2 div2View, View view, DivElement div) {
        Checks.checkNotNull(div2View, "divView");
        Checks.checkNotNull(view, "view");
        Checks.checkNotNull(div, "div");
        if (hasExtensions(div)) {
            Iterator it = this.handlers.iterator();
            while (it.hasNext()) {
                ExtensionHandler handler = (ExtensionHandler) it.next();
                // Every matching handler runs, not just the first; a handler that throws stops the
                // ones after it.
                if (handler.matches(div)) {
                    handler.beforeBindView(div2View, view, div);
                }
            }
        }
    }

    public final void bind(t_2 div2View, View view, DivElement div) {
        Checks.checkNotNull(div2View, "divView");
        Checks.checkNotNull(view, "view");
        Checks.checkNotNull(div, "div");
        if (hasExtensions(div)) {
            Iterator it = this.handlers.iterator();
            while (it.hasNext()) {
                ExtensionHandler handler = (ExtensionHandler) it.next();
                if (handler.matches(div)) {
                    handler.bindView(div2View, view, div);
                }
            }
        }
    }

    /**
     * True only when the element's extensions are a non-null, non-empty collection and at least
     * one handler is registered. The result of extensions() is cast to Collection, so any other
     * type fails here.
     */
    public final boolean hasExtensions(DivElement div) {
        Collection collection = (Collection) div.extensions();
        return collection != null && !collection.isEmpty() && !this.handlers.isEmpty();
    }

    public final void unbind(t_2 div2View, View view, DivElement div) {
        Checks.checkNotNull(div2View, "divView");
        Checks.checkNotNull(view, "view");
        Checks.checkNotNull(div, "div");
        if (hasExtensions(div)) {
            Iterator it = this.handlers.iterator();
            while (it.hasNext()) {
                ExtensionHandler handler = (ExtensionHandler) it.next();
                if (handler.matches(div)) {
                    handler.unbindView(div2View, view, div);
                }
            }
        }
    }
}

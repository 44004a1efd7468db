// Stand-in for alfonz-utility (not served): the permission rationale types the app implements.
package org.alfonz.utility;

import android.view.View;

public final class PermissionManager {
    private PermissionManager() {
    }

    public interface RationaleHandler {
        /** Obfuscated name of getRationaleMessage, which the app implements. */
        String a(String permission);

        /** Obfuscated name of showRationale, which the app implements. */
        void b(View rootView, String rationale, ConfirmAction confirmAction);

        default String getRationaleMessage(String permission) {
            return a(permission);
        }

        default void showRationale(View rootView, String rationale, ConfirmAction confirmAction) {
            b(rootView, rationale, confirmAction);
        }
    }

    public interface ConfirmAction {
        void run();
    }
}

/*
 * Walks an error's cause chain to decide whether a given kind of failure is buried inside a
 * wrapper exception.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe;

/**
 * Classifies errors by the classes found in their cause chain.
 */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /**
     * True when the error itself or any cause in its chain is an instance of one of the given
     * classes.
     */
    public static boolean hasCauseOfType(Throwable throwable, Class<?>... causesToCheck) {
        // Example: an IOException whose cause is a SocketTimeoutException, checked against
        // SocketTimeoutException.class, fails on the first pass and matches on the second. A null
        // throwable, or no classes given, returns false.
        for (Throwable current = throwable; current != null; current = current.getCause()) {
            for (Class<?> causeClass : causesToCheck) {
                if (causeClass.isInstance(current)) {
                    return true;
                }
            }
        }
        return false;
    }
}

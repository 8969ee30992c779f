// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public abstract class BaseHandler {
    public final HandlerDefaults defaults;

    public BaseHandler(HandlerDefaults defaults) {
        this.defaults = defaults;
    }
}

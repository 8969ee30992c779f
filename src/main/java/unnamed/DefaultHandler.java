/*
 * Handler whose two constructors both build it on the shared HandlerDefaults instance.
 */
package unnamed;

public final class DefaultHandler extends BaseHandler implements HandlerContract {
    public DefaultHandler() {
        super(HandlerDefaults.defaultInstance());
    }

    public DefaultHandler(int i) {
        super(HandlerDefaults.defaultInstance());
    }
}

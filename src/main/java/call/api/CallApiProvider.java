/*
 * An abstract factory whose subclasses supply the PropertyCallApi implementation.
 */
package call.api;

/**
 * 内部调用接口
 *
 */
public abstract class CallApiProvider {
    public abstract PropertyCallApi createApi();
}

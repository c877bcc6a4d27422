/*
 * Pairs an IResponse subtype's class, fixed at construction, with a value of that type that stays
 * null until setValue.
 */
package fusion.lm.communal.bean;

public class ServerResult<T extends IResponse> {
    private final Class<T> responseClassType;
    private T value;

    public ServerResult(Class<T> responseClassType) {
        this.responseClassType = responseClassType;
    }

    public Class<T> getResponseClassType() {
        return responseClassType;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}

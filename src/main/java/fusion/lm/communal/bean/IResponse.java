/*
 * The base of the fusion answers; code starts at -1, so an answer lacking a code field is read as
 * -1.
 */
package fusion.lm.communal.bean;

/**
 * A server answer: its code and message, and the data it came in.
 */
public class IResponse {
    private int code = -1;
    private String msg;
    /**
     * The same Data type as BaseResultInfo, so init can pass its d to PolymerUrls.
     */
    private BaseResultInfo.Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BaseResultInfo.Data getData() {
        return data;
    }

    public void setData(BaseResultInfo.Data data) {
        this.data = data;
    }
}

/*
 * A Gson-filled bean for the fusion server's envelope; its getters expose code, msg and the
 * encrypted payload with its ts.
 */
package fusion.lm.communal.bean;

/**
 * The fusion server's answer: {"code":0,"msg":"...","data":{"d":"<encrypted json>","ts":"..."}}.
 */
public class BaseResultInfo {
    /**
     * Starts at -1, so an answer without a code field reads as -1, the same code submitData
     * reports for no answer at all.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints d but not ts, and d=null when data is absent.
        return "BaseResultInfo{code=" + code + ", msg='" + msg + "', d=" + (data == null ? null : data.d) + '}';
    }

    public static class Data {
        private String d;
        private String ts;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getTs() {
            return ts;
        }
    }
}

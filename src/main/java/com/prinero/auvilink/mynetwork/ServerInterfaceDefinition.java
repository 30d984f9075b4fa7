/*
 * Describes one server endpoint: the opt string that HttpRequestAsyncTask posts to as the URL, a
 * request method that defaults to POST, and a retry count that defaults to 1.
 */
package com.prinero.auvilink.mynetwork;

public class ServerInterfaceDefinition {

    private String opt;
    private RequestMethod requestMethod = RequestMethod.POST;
    /**
     * Only the private three-argument constructor sets a value other than 1.
     */
    private int retryNumber = 1;

    public ServerInterfaceDefinition(String opt) {
        this.opt = opt;
    }

    public String getOpt() {
        return opt;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public int getRetryNumber() {
        return retryNumber;
    }

    public ServerInterfaceDefinition(String opt,
                                     RequestMethod requestMethod) {
        this.opt = opt;
        this.requestMethod = requestMethod;
    }

    private ServerInterfaceDefinition(String opt, RequestMethod requestMethod, int retryNumber) {
        this.opt = opt;
        this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
    }

    public enum RequestMethod {
        POST("POST"),
        GET("GET"),
        PUT("PUT"),
        /**
         * DEL is the only constant whose sent name differs from its own: it maps to "DELETE".
         */
        DEL("DELETE");

        private String requestMethodName;

        RequestMethod(String name) {
            this.requestMethodName = name;
        }

        public String getRequestMethodName() {
            return requestMethodName;
        }
    }

}

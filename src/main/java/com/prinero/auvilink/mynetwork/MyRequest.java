/*
 * Holds what one HTTP call needs: the server definition that supplies the URL, a body string,
 * optional parameter maps, a response parser and a data type. Callers fill it through a
 * constructor or the setters and pass it to HttpRequestAsyncTask.execute, which reads only the
 * definition, the body and the JSON parser.
 */
package com.prinero.auvilink.mynetwork;

import java.util.Map;

import app.net.response.BaseResponseParser;

public class MyRequest {

    private final static String TAG = "MyRequest";
    private ServerInterfaceDefinition serverInterfaceDefinition;
    private Map<String, String> paramsMap;
    /**
     * Set only by the integer-map constructor, and no getter returns it.
     */
    private Map<String, Integer> mParamsMap;
    /**
     * HttpRequestAsyncTask checks this for null; when it is null, no login check or parsing
     * happens for the reply.
     */
    private BaseResponseParser jsonParser;
    private BaseResponseParser xmlParser;
    private String mUrl;
    private String mBody;
    /**
     * Stays string unless the DataType constructor or setDataType changes it.
     */
    private DataType dataType = DataType.string;

    public String getBody() {
        return mBody;
    }

    public DataType getDataType() {
        return dataType;
    }

    public BaseResponseParser getJsonParser() {
        return jsonParser;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    /**
     * Returns the same map as getParamsMap.
     */
    public Map<String, String> getParmasMap() {
        return paramsMap;
    }

    public ServerInterfaceDefinition getServerInterfaceDefinition() {
        return serverInterfaceDefinition;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setJsonParser(BaseResponseParser jsonParser) {
        this.jsonParser = jsonParser;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public void setServerInterfaceDefinition(ServerInterfaceDefinition definition) {
        serverInterfaceDefinition = definition;
    }

    public MyRequest(ServerInterfaceDefinition serverInterfaceDefinition,
                     Map<String, String> paramsMap, BaseResponseParser jsonParser) {
        this.serverInterfaceDefinition = serverInterfaceDefinition;
        this.paramsMap = paramsMap;
        this.jsonParser = jsonParser;
    }

    /**
     * The boolean sets this overload apart from the String-map constructor. Map<String, String>
     * and Map<String, Integer> erase to the same type, so without it both signatures would be
     * identical.
     */
    public MyRequest(ServerInterfaceDefinition serverInterfaceDefinition,
                     Map<String, Integer> paramsMap, BaseResponseParser jsonParser,
                     boolean isIntInput) {
        this.serverInterfaceDefinition = serverInterfaceDefinition;
        this.mParamsMap = paramsMap;
        this.jsonParser = jsonParser;
    }

    /**
     * Body-only form: no parameter map is set, and this body is the text HttpRequestAsyncTask
     * encrypts and posts.
     */
    public MyRequest(ServerInterfaceDefinition serverInterfaceDefinition,
                     String body, BaseResponseParser jsonParser) {
        this.serverInterfaceDefinition = serverInterfaceDefinition;
        mBody = body;
        this.jsonParser = jsonParser;
    }

    public MyRequest(ServerInterfaceDefinition serverInterfaceDefinition,
                     String body, Map<String, String> paramsMap,
                     BaseResponseParser jsonParser) {
        this.serverInterfaceDefinition = serverInterfaceDefinition;
        mBody = body;
        this.paramsMap = paramsMap;
        this.jsonParser = jsonParser;
    }

    public MyRequest(ServerInterfaceDefinition serverInterfaceDefinition,
                     Map<String, String> paramsMap, BaseResponseParser jsonParser, DataType dataType) {
        this.serverInterfaceDefinition = serverInterfaceDefinition;
        this.paramsMap = paramsMap;
        this.jsonParser = jsonParser;
        setDataType(dataType);
    }

    public enum DataType {string, form}

}

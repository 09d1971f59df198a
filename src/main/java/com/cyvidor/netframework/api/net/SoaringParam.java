package com.cyvidor.netframework.api.net;

import org.json.JSONObject;

/**
 * The parameters of one request, keyed by name.
 */
public class SoaringParam extends JSONObject {

}

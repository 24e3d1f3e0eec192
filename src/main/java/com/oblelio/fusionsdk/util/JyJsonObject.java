package com.oblelio.fusionsdk.util;

import org.json.JSONObject;

/** The JSON object a request's data is built in; PostParamesUtil signs it and JyNetWorker posts it. */
public class JyJsonObject extends JSONObject {
}

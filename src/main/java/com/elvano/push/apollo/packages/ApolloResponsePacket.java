/*
 * Reads a JSON response body with string fields code and desc: readBody decodes all remaining
 * bytes as text, logs it and parses the object, and only when code is "0" hands that object to
 * readLeftFields so subclasses can read more fields.
 */
package com.elvano.push.apollo.packages;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;
import com.elvano.push.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApolloResponsePacket extends AbstractApolloIOPacket {

	private static final long serialVersionUID = 2899348430118631216L;

	protected String jsonStr;

	protected String code;

	protected String desc;

	public ApolloResponsePacket(int protocalType) {
		protocolType = protocalType;
	}

	@Override
	protected void readBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
		jsonStr = buf.readString(buf.remaining());
		LogUtils.print("receive:" + jsonStr);
		JSONTokener jsonParser = new JSONTokener(jsonStr);
		try {
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			code = obj.getString("code");
			desc = obj.getString("desc");

			if (isSuccess()) {
				readLeftFields(obj);
			}
		} catch (JSONException e) {
			// Invalid JSON or a missing code or desc raises JSONException, which is rethrown as
			// UnsupportedEncodingException carrying the raw payload.
			throw new UnsupportedEncodingException("payload parser error: "
					+ jsonStr);
		}
	}

	/**
	 * Hook for subclasses; the base version reads nothing, and it is only called on success.
	 */
	protected void readLeftFields(JSONObject obj) throws JSONException {

	}

	@Override
	protected void writeBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	public boolean isSuccess() {
		// Comparing from the literal side gives false, not an exception, while code is still null
		// before any read.
		return "0".equals(code);
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}

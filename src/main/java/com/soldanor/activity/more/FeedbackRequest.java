/*
 * Sends the feedback form as a POST, with the text and contact copied from the activity when the
 * request is built.
 */
package com.soldanor.activity.more;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈：POST反馈内容content与联系方式contact
 */
public class FeedbackRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public FeedbackRequest(FeedBackActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// Both fields are read once here, so the activity must fill them before building the
		// request; later edits are not sent.
		params.put("content", activity.feedbackContent);
		params.put("contact", activity.contact);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}

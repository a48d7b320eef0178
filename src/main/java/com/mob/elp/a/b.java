/*
 * Runnable that turns the bundle's "data" string into a PushMessage for the given key. If c.d_3 is
 * non-empty it passes the message to the owner; otherwise it stores it in c.e under that key. It
 * stops early on empty data or a null message, and anything thrown goes to com.mob.elp.d.d.
 */
package com.mob.elp.a;

import android.os.Bundle;
import android.text.TextUtils;

import com.mob.elp.PushMessage;

class b implements Runnable {

	final a c;

	final Bundle a_4;

	final String b;

	b(a owner, Bundle bundle, String pushKey) {
		this.c = owner;
		this.a_4 = bundle;
		this.b = pushKey;
	}

	public void run() {
		try {
			String data = a_4.getString("data");
			if (TextUtils.isEmpty(data)) {
				return;
			}

			PushMessage msg = PushMessage.createPushMessage(data, b);
			if (msg == null) {
				return;
			}
			if (c.d_3.size() > 0) {
				a.access$3500(c, msg);
			} else {
				c.e.put(b, msg);
			}
		} catch (Throwable t) {
			com.mob.elp.d.d.a().a(t);
		}
	}

}

package com.fensanex.xxq.xmpp;

import b.b.a.aj;
import b.b.a.g_2;
import b.b.a.h;

public class XmppConnectTask implements Runnable {

	final XxqXmppService service;

	public XmppConnectTask(XxqXmppService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		if (service.connection == null) {
			g_2 config = new g_2("chat.xmpp-host.example");
    		config.d(true);
    		config.b(false);
    		config.c(false);
    		config.a(h.enabled);
    		service.connection = new aj(config);;
		}
	}
}

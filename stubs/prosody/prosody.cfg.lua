-- Stand-in chat server config (Debian's prosody), used by the tests; not part of the app.
-- The host the app's XMPP service logs in to (xmpp/XmppConnectTask), plain auth, no TLS.
-- The stand-in server (stubs/server/stubserver/Chat.java) registers each user's account in band
-- and pushes notices from its own account; mod_offline keeps them for users who are not online.
run_as_root = true
data_path = "target/prosody" -- relative to the directory prosody starts in: the project
log = { info = "*console" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = { }
legacy_ssl_ports = { }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "legacyauth", "register", "disco", "ping", "presence", "message", "offline" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0
VirtualHost "chat.xmpp-host.example"

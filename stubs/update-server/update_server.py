#!/usr/bin/env python3
# Stand-in for the published update server that VersionCheck reads (the real one cannot be had here).
# It serves GET /versions.txt on localhost with a version list in the format VersionCheck parses,
#   {name;version;text,name;version;text,...}
# where the PyxisImposed entry is the one the program compares with its own version (4977).
#
# Usage: python3 stubs/update-server/update_server.py [port] [version] [text]
#        (defaults 8765, 4980, 4.9.8.0; a version of 4977 or older means "no update")
# Point the program at it with the system property
#        -Dversions.url=http://localhost:8765/versions.txt
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
version = sys.argv[2] if len(sys.argv) > 2 else "4980"
text = sys.argv[3] if len(sys.argv) > 3 else "4.9.8.0"
LIST = "{DigitalPrepress;9999;9.9.9.9,PyxisImposed;%s;%s}" % (version, text)


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		if self.path != "/versions.txt":
			self.send_error(404)
			return
		body = LIST.encode("utf-8")
		self.send_response(200)
		self.send_header("Content-Type", "text/plain")
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)


print("Serving %s on http://localhost:%d/versions.txt" % (LIST, port), flush=True)
HTTPServer(("localhost", port), Handler).serve_forever()

#!/usr/bin/env python3
"""Stand-in for the app's backend: every host the app names, answered by one small server on loopback.

It keeps in memory what clients send and answers from it, wrapped in the app's own envelope
(ResponseModel: status, code, message, data; pages as PageDao: currentPage, list, total).
Tests and the README's start command set its state through /_stub/* (files it serves, maintenance).

    python3 stubs/server/server.py --port 8080     # prints "listening on 8080"
"""
import argparse
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs


class Store:
    """What the server holds: files it serves as they were put, and the maintenance switch."""

    def __init__(self):
        self.lock = threading.Lock()
        self.files = {}
        self.maintenance = False


def envelope(data, code=200, message="", status=True):
    return {"status": status, "code": code, "message": message, "data": data}


class Handler(BaseHTTPRequestHandler):
    store = Store()
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("stub-server: " + (fmt % args) + "\n")

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def json_body(self):
        raw = self.body()
        return json.loads(raw) if raw else None

    def send(self, code, payload, content_type="application/json"):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        url = urlparse(self.path)
        path, query = url.path, parse_qs(url.query)
        s = self.store
        if path.startswith("/_stub/"):
            return self.admin(method, path[len("/_stub/"):])
        if method == "GET" and path == "/healthcheck":
            if s.maintenance:
                return self.send(503, {"status": "maintenance"})
            return self.send(200, {"status": "healthy"})
        if method == "GET" and path in ("/v1", "/v1/"):
            return self.send(200, envelope({"app": query.get("app", [""])[0],
                                            "platform": query.get("platform", [""])[0],
                                            "maintenance": s.maintenance}))
        name = path.lstrip("/")
        if method == "GET" and name in s.files:
            return self.send(200, s.files[name])
        return self.send(404, envelope(None, 404, "no such endpoint: %s %s" % (method, path), False))

    def admin(self, method, what):
        s = self.store
        with s.lock:
            if what.startswith("files/") and method == "PUT":
                s.files[what[len("files/"):]] = self.body()
                return self.send(200, envelope(True))
            if what == "maintenance" and method == "PUT":
                s.maintenance = bool((self.json_body() or {}).get("on"))
                return self.send(200, envelope(s.maintenance))
        return self.send(404, envelope(None, 404, "no such stub command", False))

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")

    def do_DELETE(self):
        self.route("DELETE")


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8080, help="0 picks a free port")
    args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()

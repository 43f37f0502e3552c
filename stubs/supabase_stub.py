#!/usr/bin/env python3
"""Stand-in for the app's Supabase project and its stream servers, on this machine only.

Supabase (PostgREST under /rest/v1/) cannot be had here, so this small server answers the GET
requests that supabase-kt and the banner page send - select=*, col=eq.value filters and
order=col.asc|desc[.nullsfirst|.nullslast] lists - from an SQLite database built from seed.sql,
with PostgREST-style JSON errors. It also serves the stream and logo files in media/ (with byte
ranges), standing in for the IPTV and match stream servers.

    python3 stubs/supabase_stub.py [--port 54321] [--key local-stub-key] [--seed stubs/seed.sql]
"""
import argparse, json, os, re, sqlite3, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
OPS = {"eq": "=", "neq": "<>", "gt": ">", "gte": ">=", "lt": "<", "lte": "<="}


class PostgrestError(Exception):
    def __init__(self, status, code, message, hint=None):
        super().__init__(message)
        self.status, self.body = status, {"code": code, "details": None, "hint": hint, "message": message}


def open_database(seed, base_url):
    db = sqlite3.connect(":memory:", check_same_thread=False)
    with open(seed, encoding="utf-8") as f:
        db.executescript(f.read())
    # The seed names this server's own address as {base}.
    for table, column in (("channels", "m3u_url"), ("channels", "logo_url"), ("banner", "stream_url"),
                          ("banner", "home_logo"), ("banner", "away_logo"), ("banner", "league_logo")):
        db.execute(f'UPDATE "{table}" SET "{column}" = replace("{column}", \'{{base}}\', ?)', (base_url,))
    return db


def columns(db, table):
    cols = {row[1]: row[2].upper() for row in db.execute(f'PRAGMA table_info("{table}")')}
    if not cols:
        raise PostgrestError(404, "42P01", f'relation "public.{table}" does not exist')
    return cols


def column(cols, table, name):
    if name not in cols:
        raise PostgrestError(400, "42703", f"column {table}.{name} does not exist")
    return f'"{name}"'


def query(db, table, params):
    cols = columns(db, table)
    where, args, order = [], [], []
    for key, value in params:
        if key == "select":
            if value != "*":
                raise PostgrestError(400, "PGRST100", f'"select={value}" is not supported here')
        elif key == "order":
            for term in value.split(","):
                name, *mods = term.split(".")
                direction = "DESC" if "desc" in mods else "ASC"
                nulls = "FIRST" if "nullsfirst" in mods or (direction == "DESC" and "nullslast" not in mods) else "LAST"
                order.append(f"{column(cols, table, name)} {direction} NULLS {nulls}")
        else:
            op, _, operand = value.partition(".")
            if op not in OPS:
                raise PostgrestError(400, "PGRST100", f'"{value}" is not a supported filter')
            if cols.get(key) == "BOOLEAN" and operand in ("true", "false"):
                operand = 1 if operand == "true" else 0
            where.append(f"{column(cols, table, key)} {OPS[op]} ?")
            args.append(operand)
    sql = f'SELECT * FROM "{table}"' + (" WHERE " + " AND ".join(where) if where else "")
    sql += " ORDER BY " + ", ".join(order) if order else ""
    cursor = db.execute(sql, args)
    names = [d[0] for d in cursor.description]
    booleans = {n for n in names if cols.get(n) == "BOOLEAN"}
    return [{n: (bool(v) if n in booleans and v is not None else v) for n, v in zip(names, row)} for row in cursor]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def send(self, status, body, content_type="application/json; charset=utf-8", extra=()):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Access-Control-Allow-Origin", "*")
        for header in extra:
            self.send_header(*header)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_OPTIONS(self):
        self.send(204, b"", extra=[("Access-Control-Allow-Headers", "apikey, authorization, accept-profile, content-type, prefer"),
                                   ("Access-Control-Allow-Methods", "GET, HEAD, OPTIONS")])

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/rest/v1/"):
            self.rest(url.path[len("/rest/v1/"):], parse_qsl(url.query, keep_blank_values=True))
        elif url.path.startswith("/media/"):
            self.media(unquote(url.path[len("/media/"):]))
        else:
            self.send(404, b"not found", "text/plain")

    do_HEAD = do_GET

    def rest(self, table, params):
        try:
            if self.headers.get("apikey") is None:
                raise PostgrestError(401, "PGRST301", "No API key found in request", "No `apikey` request header or url param was found.")
            if self.headers.get("apikey") != self.server.key:
                raise PostgrestError(401, "PGRST301", "Invalid API key", "Double check your Supabase `anon` or `service_role` API key.")
            if not re.fullmatch(r"[a-z_]+", table):
                raise PostgrestError(404, "PGRST125", f"Invalid path specified in request URL")
            with self.server.lock:
                rows = query(self.server.db, table, params)
            self.send(200, json.dumps(rows, ensure_ascii=False).encode())
        except PostgrestError as e:
            self.send(e.status, json.dumps(e.body).encode())

    def media(self, name):
        path = os.path.realpath(os.path.join(HERE, "media", name))
        if not path.startswith(os.path.join(HERE, "media") + os.sep) or not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        data = open(path, "rb").read()
        types = {".m3u8": "application/vnd.apple.mpegurl", ".ts": "video/mp2t", ".mp4": "video/mp4",
                 ".png": "image/png", ".mp3": "audio/mpeg", ".aac": "audio/aac"}
        content_type = types.get(os.path.splitext(path)[1], "application/octet-stream")
        match = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range", ""))
        if match:
            start = int(match.group(1))
            end = min(int(match.group(2)) if match.group(2) else len(data) - 1, len(data) - 1)
            return self.send(206, data[start:end + 1], content_type,
                             [("Content-Range", f"bytes {start}-{end}/{len(data)}"), ("Accept-Ranges", "bytes")])
        self.send(200, data, content_type, [("Accept-Ranges", "bytes")])


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=54321)
    parser.add_argument("--key", default="local-stub-key")
    parser.add_argument("--seed", default=os.path.join(HERE, "seed.sql"))
    options = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", options.port), Handler)
    server.daemon_threads = True
    server.key, server.lock = options.key, threading.Lock()
    server.db = open_database(options.seed, f"http://127.0.0.1:{options.port}")
    print(f"supabase stub on http://127.0.0.1:{options.port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()

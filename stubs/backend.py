#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: the remote config, the Solr-style
search index (/select) and the monuments' images, served from config.json, monuments.json and
images/ beside this file. Every answer is computed from the request and that data.

The app keeps its URLs: the JVM sends its http:// requests here as to a proxy
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so this answers by path.

Usage: python3 stubs/backend.py PORT
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def read(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


def plain(city):
    city = city.lower()
    for umlaut, written in (("ö", "oe"), ("ä", "ae"), ("ß", "ss"), ("ü", "ue")):
        city = city.replace(umlaut, written)
    return city


def index():
    """The search documents: the monument's fields, its city fields and the whole monument as JSON."""
    docs = []
    for monument in read("monuments.json"):
        doc = dict(monument, stadtland=monument["stadtname"], json=json.dumps(monument, ensure_ascii=False))
        doc["stadtlandplain"] = plain(doc["stadtland"])
        docs.append(doc)
    return docs


def matches(doc, clause):
    """One clause of a query: *:*, field:[a TO b], field:value, field:"phrase" or a city prefix word*."""
    if clause == "*:*":
        return True
    term = re.fullmatch(r"(\w+):\[(\S+) TO (\S+)\]", clause)
    if term:
        return float(term[2]) <= float(doc[term[1]]) <= float(term[3])
    term = re.fullmatch(r'(\w+):"?(.*?)"?', clause)
    if term:
        return str(doc.get(term[1])).lower() == term[2].lower()
    prefix = clause.rstrip("*").lower()
    return any(word.startswith(prefix) for word in doc["stadtland"].lower().split())


def search(params):
    docs = index()
    clauses = [c for q in params.get("q", []) + params.get("fq", []) for c in q.split(" AND ")]
    found = [d for d in docs if all(matches(d, c) for c in clauses)]
    answer = {"responseHeader": {"status": 0}}
    if params.get("sort"):
        field, order = params["sort"][0].split()
        found.sort(key=lambda d: d[field], reverse=order == "desc")
    fields = params["fl"][0].split(",") if "fl" in params else None
    rows = int(params.get("rows", ["10"])[0])
    answer["response"] = {"numFound": len(found), "start": 0, "docs": [
        {k: v for k, v in d.items() if fields is None or k in fields} for d in found[:rows]]}
    if params.get("facet") == ["true"]:
        # like Solr, every value of the field is listed, with zero counts too
        counts = {}
        for d in docs:
            counts.setdefault(d["stadtland"], 0)
        for d in found:
            counts[d["stadtland"]] += 1
        pairs = sorted(counts.items(), key=lambda c: (-c[1], c[0]))
        answer["facet_counts"] = {"facet_fields": {"stadtland": [x for pair in pairs for x in pair]}}
    if params.get("qt") == ["cities"] and found:
        stats = {}
        for field in ("lat", "long"):
            values = [d[field] for d in found]
            stats[field] = {"min": min(values), "max": max(values), "count": len(values),
                            "mean": sum(values) / len(values)}
        answer["stats"] = {"stats_fields": stats}
    return answer


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.endswith("/config.json"):
            self.send("application/json; charset=utf-8", json.dumps(read("config.json")).encode())
        elif url.path.endswith("/select"):
            answer = search(parse_qs(url.query))
            self.send("application/json; charset=utf-8", json.dumps(answer, ensure_ascii=False).encode())
        elif url.path.startswith("/images/") and os.path.isfile(self.image(url.path)):
            with open(self.image(url.path), "rb") as f:
                self.send("image/png", f.read())
        else:
            self.send_error(404)

    @staticmethod
    def image(path):
        return os.path.join(HERE, "images", os.path.basename(path))

    def send(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()

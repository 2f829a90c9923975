#!/usr/bin/env python3
"""Stand-in server for the translate and text-detection endpoints that the app reaches through the
remote values, listening where stubs/remote-config.properties points (127.0.0.1).

GET  ...?sl=..&tl=..&q=..  translates q with Debian's apertium; answers {"sentences":[{"trans":..}]},
                           or HTTP 501 when the language pair is not installed.
POST <detection path>      reads {"requests":[{"image":{"content":base64}}]}, finds the words with
                           Debian's tesseract and answers {"responses":[{"textAnnotations":[whole,
                           word, word...]}]}, or {"responses":[{}]} when there is no text.
"""
import base64
import json
import os
import subprocess
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

# apertium names its pairs by three-letter codes.
CODES = {"en": "eng", "es": "spa", "fr": "fra", "de": "deu"}


def box(left, top, right, bottom):
    return {"vertices": [{"x": left, "y": top}, {"x": right, "y": top},
                         {"x": right, "y": bottom}, {"x": left, "y": bottom}]}


def detect(jpeg):
    with tempfile.NamedTemporaryFile(suffix=".jpg") as image:
        image.write(jpeg)
        image.flush()
        tsv = subprocess.run(["tesseract", image.name, "stdout", "tsv"], capture_output=True,
                             text=True, check=True).stdout
    words = []
    for line in tsv.splitlines()[1:]:
        cells = line.split("\t")
        if len(cells) == 12 and cells[0] == "5" and cells[11].strip():
            left, top, width, height = map(int, cells[6:10])
            words.append({"description": cells[11],
                          "boundingPoly": box(left, top, left + width, top + height)})
    if not words:
        return {"responses": [{}]}
    corners = [v for w in words for v in w["boundingPoly"]["vertices"]]
    whole = {"description": " ".join(w["description"] for w in words),
             "boundingPoly": box(min(v["x"] for v in corners), min(v["y"] for v in corners),
                                 max(v["x"] for v in corners), max(v["y"] for v in corners))}
    return {"responses": [{"textAnnotations": [whole] + words}]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        pair = "%s-%s" % (CODES.get(query.get("sl"), query.get("sl")), CODES.get(query.get("tl"), query.get("tl")))
        done = subprocess.run(["apertium", "-u", pair], input=query.get("q", ""), capture_output=True, text=True)
        if done.returncode != 0:
            self.answer(501, {"error": done.stderr.strip()})
        else:
            self.answer(200, {"sentences": [{"trans": done.stdout.strip()}]})

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        self.answer(200, detect(base64.b64decode(request["requests"][0]["image"]["content"])))


if __name__ == "__main__":
    settings = os.path.join(os.path.dirname(os.path.abspath(__file__)), "remote-config.properties")
    with open(settings) as f:
        url = urlparse(next(l for l in f if l.startswith("TRANSLATE_GOOGLE=")).split("=", 1)[1].strip())
    print("Stand-in server on %s:%d" % (url.hostname, url.port), flush=True)
    ThreadingHTTPServer((url.hostname, url.port), Handler).serve_forever()

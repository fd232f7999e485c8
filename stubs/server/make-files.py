#!/usr/bin/env python3
"""Stand-in for the app's server, its media: makes the media the stub server serves from stubs/server/files/, for every entry of catalog.json:
a short generated sound per voice (sox, MP3), a plain PNG per packet cover and banner, and the
upgrade APK (a small zip with fixed dates, so its MD5 stays the same).
Existing files are kept; delete one to make it again. Needs sox with MP3 support."""
import json
import os
import struct
import subprocess
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")


def out(rel):
    path = os.path.join(FILES, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    return path


def sound(rel, seed):
    path = out(rel)
    if os.path.exists(path):
        return
    shapes = ["sine", "triangle", "square", "sawtooth"]
    low = 220 + (seed * 37) % 500
    high = low + 100 + (seed * 53) % 600
    length = 0.4 + ((seed * 7) % 6) / 10.0
    subprocess.check_call(["sox", "-n", "-r", "22050", "-c", "1", "-C", "32", path,
                           "synth", "%.1f" % length, shapes[seed % 4], "%d-%d" % (low, high),
                           "vol", "0.5", "fade", "0.02", "%.1f" % length, "0.1"])


def png(rel, width, height, seed):
    path = out(rel)
    if os.path.exists(path):
        return
    base = ((seed * 71) % 200 + 40, (seed * 131) % 200 + 40, (seed * 29) % 200 + 40)
    rows = b""
    for y in range(height):
        shade = 1.0 - 0.4 * y / height
        row = bytes(int(c * shade) for c in base) * width
        rows += b"\x00" + row

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(rows, 9)))
        f.write(chunk(b"IEND", b""))


def apk(rel, version):
    path = out(rel)
    if os.path.exists(path):
        return
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        info = zipfile.ZipInfo("assets/upgrade.txt", date_time=(2020, 1, 1, 0, 0, 0))
        z.writestr(info, "voicechange stub upgrade package, version %s\n" % version)


def main():
    with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
        catalog = json.load(f)
    for i, banner in enumerate(catalog["banners"]):
        png(banner["img"], 320, 128, 100 + i)
    for packet in catalog["packets"]:
        png(packet["img"], 96, 96, int(packet["id"]))
        for voice in packet["voices"]:
            sound(voice["file"], int(voice["id"]))
    upgrade = catalog["upgrade"]
    apk(upgrade["file"], upgrade["appVersion"])


if __name__ == "__main__":
    main()

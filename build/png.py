#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid shape (rectangle or circle) in one colour.
Usage: png.py OUT.png WIDTH HEIGHT RRGGBB [circle]"""
import struct, sys, zlib

out, w, h, rgb = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4]
circle = len(sys.argv) > 5 and sys.argv[5] == 'circle'
r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
rows = b''
for y in range(h):
    row = b'\0'
    for x in range(w):
        inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
        row += bytes((r, g, b, 255)) if inside else b'\0\0\0\0'
    rows += row
chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
open(out, 'wb').write(png)

// Stand-in for the app's API server (tests and runs only, not part of the app):
// one parsed request: query and form fields, or the multipart parts of an upload.
package com.lanlera.android.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

    /** A multipart file part (httpmime FileBody). */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)");

    final String method;
    final Map<String, String> params = new HashMap<>();
    final List<Part> files = new ArrayList<>();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type));
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String name) {
        return params.get(name);
    }

    boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    String require(String name) {
        if (!has(name)) {
            throw new Store.Fail(20002, "missing parameter " + name);
        }
        return params.get(name);
    }

    long getLong(String name, long def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail(20002, "bad number in " + name);
        }
    }

    int getInt(String name, int def) {
        return (int) getLong(name, def);
    }

    double getDouble(String name, double def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail(20002, "bad number in " + name);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseUrlEncoded(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                String b = piece.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new Store.Fail(20002, "multipart without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, split + 4, next - 2); // CRLF before the delimiter
            String name = find(NAME, " " + headers);
            String fileName = find(FILE_NAME, headers);
            if (name != null) {
                if (fileName != null) {
                    files.add(new Part(name, fileName, find(TYPE, headers), data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

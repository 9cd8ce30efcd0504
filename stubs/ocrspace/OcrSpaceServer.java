/*
 * Stand-in for the OCR.space web service, which can't be reached here: a small HTTP server on
 * loopback. It takes OcrEngine's multipart POST (file, language ara or eng), hands the image to
 * Debian's tesseract in that language and answers the JSON that OcrEngine reads:
 * ParsedResults[0].ParsedText with OCRExitCode 1 when read, 3 when tesseract could not read the
 * image, 4 when the request holds no file. Start: java stubs/ocrspace/OcrSpaceServer.java [port]
 */
package ocrspace;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OcrSpaceServer {

    public static final String PATH = "/parse/image";

    /** Serves on the given loopback port (0 picks a free one) and returns the server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, OcrSpaceServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("OCR.space stand-in on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // No apikey part is checked in this stub, though OCR.space refuses requests that lack one.
        Map<String, byte[]> parts = parseMultipart(readAll(exchange.getRequestBody()), contentType);
        String text = "";
        int exitCode;
        // Only an uploaded file part is read here. OCR.space also takes an image given by url or
        // base64Image, which in this stub end as exit code 4.
        if (!parts.containsKey("file")) {
            exitCode = 4;
        } else {
            byte[] language = parts.get("language");
            // Every language but ara falls back to English in this stub, while OCR.space offers
            // many more language codes.
            String tesseractLanguage = language != null && new String(language, StandardCharsets.UTF_8).trim().equals("ara") ? "ara" : "eng";
            File image = File.createTempFile("ocrspace", ".img");
            try {
                Files.write(image.toPath(), parts.get("file"));
                Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", tesseractLanguage)
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String read = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
                exitCode = process.waitFor() == 0 ? 1 : 3;
                if (exitCode == 1) {
                    // Lines end as OCR.space ends them, with a space and CRLF.
                    for (String line : read.split("\n")) {
                        if (!line.trim().isEmpty()) {
                            text += line.trim() + " \r\n";
                        }
                    }
                }
            } catch (InterruptedException e) {
                exitCode = 3;
            } finally {
                image.delete();
            }
        }
        // No ErrorMessage field is sent, so a failed read carries no reason, unlike OCR.space's
        // answers.
        String json = "{\"ParsedResults\":[{\"ParsedText\":\"" + escape(text) + "\",\"FileParseExitCode\":"
                + exitCode + "}],\"OCRExitCode\":" + exitCode + ",\"IsErroredOnProcessing\":" + (exitCode != 1) + "}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each form-data part by its name; a part's body is what lies between its blank line and the next boundary. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            start = next;
        }
        return parts;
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
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}

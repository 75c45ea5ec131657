/*
 * Stand-in for Qiniu's cloud storage as qiniu-android-sdk 7.3.15 uses it: the upload tokens the
 * app's backend hands out (qiniu_token), the form-upload service the SDK's FormUploader posts
 * to (multipart fields token, key, crc32, file; answer {"hash","key"} as application/json with
 * an X-Reqid header, which ResponseInfo.isOK needs), and the file host behind Constant.QN_IMG_URL.
 * Files are kept in memory. (Files above the SDK's 4 MB threshold go the resumable way, which is
 * not served here.)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Qiniu {

    static final String BUCKET = "lzb";
    private static final String ACCESS_KEY = "stub-access-key";
    private final byte[] secretKey = new byte[20];
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** An HTTP answer of the upload service. */
    static class Answer {
        int status;
        JSONObject body;
        String reqId;
    }

    Qiniu() {
        random.nextBytes(secretKey);
    }

    /**
     * An upload token "<AccessKey>:<sign>:<policy>" valid for an hour, where policy is the
     * URL-safe Base64 of {"scope":"lzb","deadline":<unix s>} and sign its HMAC-SHA1 under the
     * secret key (the form the SDK's UpToken.parse reads). Scope = the bucket, so a key that
     * already holds other bytes is refused (insert only).
     */
    synchronized String token() {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(JSON.toJSONString(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    synchronized Answer upload(byte[] body, String contentType) {
        Map<String, byte[]> fields = new HashMap<>();
        String fileType = null;
        String boundary = contentType == null ? null : param(contentType, "boundary");
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = param(line, "name");
                    } else if (line.toLowerCase().startsWith("content-type:")) {
                        fileType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    fields.put(name, Arrays.copyOfRange(body, headEnd + 4, next));
                }
                pos = next + 2;
            }
        }
        byte[] data = fields.get("file");
        String token = text(fields.get("token"));
        String key = fields.containsKey("key") ? text(fields.get("key")) : null;
        if (data == null) {
            return answer(400, error("file is not specified in multipart"));
        }
        // Only the policy's scope and deadline are read here; the real service also applies policy
        // fields such as returnBody, saveKey, insertOnly and callbackUrl, and this stub ignores
        // all of them.
        String scope = checkToken(token);
        if (scope == null) {
            return answer(401, error("bad token"));
        }
        if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) {
            return answer(403, error("key doesn't match with scope"));
        }
        if (fields.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (!text(fields.get("crc32")).equals(String.valueOf(crc.getValue()))) {
                return answer(406, error("crc32 not match"));
            }
        }
        String hash = etag(data);
        if (key == null) {
            key = hash;
        }
        // A key that already holds different bytes is refused with 614 even when the token's scope
        // is bucket:key, whereas Qiniu lets such a token overwrite that key; uploading identical
        // bytes succeeds, as it does on Qiniu.
        if (files.containsKey(key) && !Arrays.equals(files.get(key), data)) {
            return answer(614, error("file exists"));
        }
        files.put(key, data);
        types.put(key, sniff(data, fileType));
        // The success body is always just hash and key, since returnBody is never consulted; Qiniu
        // would shape this answer from the policy's returnBody when one is set.
        JSONObject ok = new JSONObject(true);
        ok.put("hash", hash);
        ok.put("key", key);
        return answer(200, ok);
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    synchronized String type(String key) {
        return types.get(key);
    }

    /** The scope of a valid, unexpired token of this server, else null. */
    private String checkToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(b64(hmac(parts[2])))) {
            return null;
        }
        try {
            JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
                return null;
            }
            return policy.getString("scope");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer answer(int status, JSONObject body) {
        Answer a = new Answer();
        a.status = status;
        a.body = body;
        byte[] id = new byte[12];
        random.nextBytes(id);
        a.reqId = b64(id);
        return a;
    }

    private static JSONObject error(String msg) {
        JSONObject o = new JSONObject();
        o.put("error", msg);
        return o;
    }

    /** Qiniu's etag: 0x16 + SHA-1 of the data up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s. */
    private static String etag(byte[] data) {
        try {
            int block = 4 * 1024 * 1024;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= block) {
                digest = sha1.digest(data);
                prefix = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    all.update(sha1.digest(Arrays.copyOfRange(data, off, Math.min(data.length, off + block))));
                }
                digest = all.digest();
                prefix = (byte) 0x96;
            }
            byte[] out = new byte[digest.length + 1];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return b64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content type from the file's first bytes (png/jpeg/gif/webp), else the part's own. */
    private static String sniff(byte[] d, String partType) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "image/webp";
        }
        return partType != null ? partType : "application/octet-stream";
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** The value of name=value or name="value" in a header line. */
    private static String param(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

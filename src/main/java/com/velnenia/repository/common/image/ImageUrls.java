/*
 * Builds and takes apart the URLs the app shows. resolve turns server paths into full URLs on the
 * API host, and withStyle and resolveUrls build on it. normalize goes back from a full URL to its
 * path, and the link builders make page URLs on the first web host. The many one-line methods only
 * call resolve, withStyle, resolveUrls or isUrl, so all behaviour lives in those four. The API
 * host is read from AppEnvironment on every call, so a changed base property takes effect at once.
 */
package com.velnenia.repository.common.image;

import android.text.TextUtils;

import com.velnenia.repository.data.config.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * URLs of app B: the server gives images as paths relative to the API host (for example
 * "upload/avatar/a.png") and pages as paths of the web host. Styles are image processing styles
 * of the image store, such as "style/goods_list".
 */
public class ImageUrls {

    /**
     * Order matters: the link builders always use the first entry, while normalize and
     * isRelativeImageUrl test each entry in turn.
     */
    private static final String[] WEB_HOSTS = {"https://wap.shop.example/", "https://wap.mall.example/"};

    public static boolean isDebugMode() {
        return AppEnvironment.isDebug();
    }

    // ---- images ------------------------------------------------------------------------------

    /**
     * A path becomes a full URL on the API host; full URLs are kept, "//host/a.png" gets https,
     * and null or "" gives "".
     */
    public static String resolve(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Trimmed before the checks, so " a.png " resolves like "a.png".
        path = path.trim();
        if (isUrl(path)) {
            return path;
        }
        if (path.startsWith("//")) {
            return "https:" + path;
        }
        // Every leading slash goes because the host already ends with "/": "/upload/a.png" gives
        // HOST + "upload/a.png" with a single slash.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return AppEnvironment.getApiHost() + path;
    }

    /**
     * The full URL with the style applied, e.g. ("a.png", "style/goods_list") gives
     * "HOST/a.png?x-oss-process=style/goods_list". null or "" gives "".
     */
    public static String withStyle(String path, String style) {
        String url = resolve(path);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(style)) {
            return url;
        }
        // A URL that already has a query gets the style after "&": ("a.png?v=2", "style/s") gives
        // "HOST/a.png?v=2&x-oss-process=style/s".
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=" + style;
    }

    /**
     * Comma-separated paths as a list of full URLs; blanks are skipped.
     */
    public static List<String> resolveUrls(String paths) {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(paths)) {
            // Blank parts are skipped by the trim check, so "a.png, ,b.png" gives two URLs; each
            // kept part is trimmed again inside resolve.
            for (String path : paths.split(",")) {
                if (!TextUtils.isEmpty(path.trim())) {
                    urls.add(resolve(path));
                }
            }
        }
        return urls;
    }

    /**
     * A full URL on one of app B's hosts back to its path ("HOST/upload/a.png" gives
     * "upload/a.png", "https://wap.shop.example/#/goods/detail" gives "#/goods/detail"); any
     * other text is returned unchanged.
     */
    public static String normalize(String url) {
        // Null and empty text are returned as they are, not turned into "".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String apiHost = AppEnvironment.getApiHost();
        // The API host is tried before the web hosts because the default API host begins with the
        // first web host. In the other order, "HOST/upload/a.png" would keep "shop-web/" in front
        // of its path.
        if (url.startsWith(apiHost)) {
            return url.substring(apiHost.length());
        }
        for (String host : WEB_HOSTS) {
            if (url.startsWith(host)) {
                return url.substring(host.length());
            }
        }
        return url;
    }

    // names the callers use for resolve, withStyle and resolveUrls

    public static String resolveUrl(String path) {
        return resolve(path);
    }

    public static String toFullUrl(String path) {
        return resolve(path);
    }

    public static String fullUrl(String path) {
        return resolve(path);
    }

    public static String toImageUrl(String path) {
        return resolve(path);
    }

    public static String getImageUrl(String path) {
        return resolve(path);
    }

    public static String absoluteUrl(String path) {
        return resolve(path);
    }

    public static String toAbsolute(String path) {
        return resolve(path);
    }

    public static String toUrl(String path) {
        return resolve(path);
    }

    public static String toAvatarUrl(String path) {
        return resolve(path);
    }

    public static String getAvatarUrl(String path) {
        return resolve(path);
    }

    public static String resolveImage(String path) {
        return resolve(path);
    }

    public static String formatUrl(String path) {
        return resolve(path);
    }

    public static String format(String path) {
        return resolve(path);
    }

    public static String thumbnail(String path) {
        return resolve(path);
    }

    public static String listImageUrl(String path) {
        return resolve(path);
    }

    public static String buildImageUrl(String path, String style) {
        return withStyle(path, style);
    }

    public static String resolveStyleUrl(String path, String style) {
        return withStyle(path, style);
    }

    public static String styledImageUrl(String path, String style) {
        return withStyle(path, style);
    }

    public static String resolveSpecImage(String path, String style) {
        return withStyle(path, style);
    }

    public static List<String> parseImageList(String paths) {
        return resolveUrls(paths);
    }

    public static List<String> splitImages(String paths) {
        return resolveUrls(paths);
    }

    // ---- links -------------------------------------------------------------------------------

    /**
     * http:// or https:// followed by a host.
     */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return (lower.startsWith("http://") && lower.length() > 7)
                || (lower.startsWith("https://") && lower.length() > 8);
    }

    public static boolean isValidUrl(String text) {
        return isUrl(text);
    }

    public static boolean isImageUrl(String text) {
        return isUrl(text);
    }

    public static boolean isDirectPath(String text) {
        return isUrl(text);
    }

    /**
     * A page on app B's web hosts, which normalize() turns into its "#/..." path.
     */
    public static boolean isRelativeImageUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only the web hosts are checked, so a full URL on the API host returns false here.
        for (String host : WEB_HOSTS) {
            if (text.startsWith(host)) {
                return true;
            }
        }
        return false;
    }

    public static String buildGoodsLink(String goodsId) {
        // Built on the first web host, so normalize turns the link back into "#/goods/detail?id="
        // followed by the id.
        return WEB_HOSTS[0] + "#/goods/detail?id=" + goodsId;
    }

    public static String exchangedUrl(String id) {
        return WEB_HOSTS[0] + "#/idleConvertDetail?type=1&id=" + id;
    }

    public static String knowledgeUrl(String id) {
        return WEB_HOSTS[0] + "#/knowledge/detail?id=" + id;
    }

    public static String articleUrl(String id) {
        return WEB_HOSTS[0] + "#/article/detail?id=" + id;
    }
}

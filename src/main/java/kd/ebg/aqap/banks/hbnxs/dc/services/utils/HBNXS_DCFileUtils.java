/*
 * Downloads a detail file as text over HTTP from the base URL in the hbnxs.url system property or
 * its default. It decodes the body in the request charset and turns any IOException into a service
 * exception.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * 明细文件下载
 */
public class HBNXS_DCFileUtils {
    // HTTP GET from the front-end processor named by the hbnxs.url setting.
    public String downloadFile(String fileName, String filePath) {
        // The parts are joined unencoded: filePath "detail" and fileName "6230000000000001.txt"
        // give base/detail/6230000000000001.txt. A character a URI cannot hold, such as a space,
        // makes URI.create throw IllegalArgumentException, which the catch below does not take.
        String url = System.getProperty("hbnxs.url", "http://localhost:8020") + "/" + filePath + "/" + fileName;
        // try-with-resources closes the stream on success and on failure, and the whole body is
        // read into memory before decoding.
        try (InputStream in = URI.create(url).toURL().openStream()) {
            return new String(in.readAllBytes(), RequestContextUtils.getCharset());
        } catch (IOException e) {
            // %s inserts the exception's toString, so the message carries its class name and text.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("明细文件下载失败 :%s", "HBNXS_DCFileUtils_0", "ebg-aqap-banks-hbnxs-dc", new Object[0]), e));
        }
    }
}

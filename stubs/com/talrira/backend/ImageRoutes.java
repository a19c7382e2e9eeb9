/*
 * Part of the stand-in for the shop's backend server (see BackendServer): image files.
 */
package com.talrira.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * /img/&lt;w&gt;x&lt;h&gt;/&lt;rrggbb&gt;.png: a placeholder PNG of that size, filled with that colour
 * (a lighter band across the middle so it is not one flat block), drawn on each request.
 */
public class ImageRoutes implements BackendServer.Routes {

    private static final Pattern PATH = Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png");

    @Override
    public void register(BackendServer server) {
        server.rawRoute("/img/", request -> {
            Matcher m = PATH.matcher(request.path);
            int w = m.matches() ? Integer.parseInt(m.group(1)) : 0;
            int h = m.matches() ? Integer.parseInt(m.group(2)) : 0;
            if (w == 0 || h == 0) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no image " + request.path);
            }
            return new BackendServer.Raw("image/png", png(w, h, new Color(Integer.parseInt(m.group(3), 16))));
        });
    }

    static byte[] png(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(color.brighter());
        g.fillRect(0, h / 3, w, Math.max(1, h / 3));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

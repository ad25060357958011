// Stand-in for libGDX's TiledLoader (old tiled API): reads TMX maps with CSV tile layers.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TiledLoader {
    public static TiledMap createMap(FileHandle tmxFile) {
        Element root;
        try (InputStream in = tmxFile.read()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new GdxRuntimeException("Error parsing file: " + tmxFile.path());
        }
        TiledMap map = new TiledMap();
        map.width = Integer.parseInt(root.getAttribute("width"));
        map.height = Integer.parseInt(root.getAttribute("height"));
        map.tileWidth = Integer.parseInt(root.getAttribute("tilewidth"));
        map.tileHeight = Integer.parseInt(root.getAttribute("tileheight"));
        NodeList props = root.getElementsByTagName("property");
        for (int i = 0; i < props.getLength(); i++) {
            Element prop = (Element) props.item(i);
            if (prop.getParentNode().getParentNode() == root)
                map.properties.put(prop.getAttribute("name"), prop.getAttribute("value"));
        }
        // Tilesets and object groups are skipped; libGDX loads them into the map too.
        NodeList layers = root.getElementsByTagName("layer");
        for (int i = 0; i < layers.getLength(); i++) {
            Element layer = (Element) layers.item(i);
            int width = Integer.parseInt(layer.getAttribute("width"));
            int height = Integer.parseInt(layer.getAttribute("height"));
            Element data = (Element) layer.getElementsByTagName("data").item(0);
            // Only CSV data parses. libGDX also reads base64 and compressed layers, which throw
            // NumberFormatException here.
            String[] ids = data.getTextContent().trim().split("\\s*,\\s*");
            TiledLayer tiledLayer = new TiledLayer();
            tiledLayer.tiles = new int[height][width];
            for (int row = 0; row < height; row++)
                for (int col = 0; col < width; col++)
                    tiledLayer.tiles[row][col] = Integer.parseInt(ids[row * width + col]);
            map.layers.add(tiledLayer);
        }
        return map;
    }
}

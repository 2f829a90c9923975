/*
 * Gson fills the private fields by their names from the JSON, so description, boundingPoly and
 * vertices must keep those names. The Vertex coordinates are public ints that CustomCanvas reads
 * directly.
 */
package com.camera.translator.fullscanner.model;

import java.util.List;

/**
 * One entry of the text detection answer's textAnnotations, as Gson reads it: the text and the
 * corners of its box.
 */
public class Point {
    private String description;
    private BoundingPoly boundingPoly;

    public String getDescription() {
        return description;
    }

    public List<Vertex> getVertices() {
        return boundingPoly.vertices;
    }

    static class BoundingPoly {
        List<Vertex> vertices;
    }

    public static class Vertex {
        public int x, y;
    }
}

// Gradient editor: three colours blended up the screen, each strongest at its own height
// (vOffset0..2, 0 at the bottom, 1 at the top); a point weighs each colour by the inverse square
// of its distance to that height.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_position;
uniform vec4 color0;
uniform vec4 color1;
uniform vec4 color2;
uniform float vOffset0;
uniform float vOffset1;
uniform float vOffset2;

float weight(float offset) {
    float d = v_position.y - offset;
    return 1.0 / (0.001 + d * d);
}

void main() {
    float w0 = weight(vOffset0);
    float w1 = weight(vOffset1);
    float w2 = weight(vOffset2);
    gl_FragColor = (color0 * w0 + color1 * w1 + color2 * w2) / (w0 + w1 + w2);
}

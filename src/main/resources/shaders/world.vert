attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoords;

uniform mat4 u_worldView;

varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
	v_color = a_color;
	v_texCoords = a_texCoords;
	gl_Position = u_worldView * a_position;
}

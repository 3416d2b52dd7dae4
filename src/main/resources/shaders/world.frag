#ifdef GL_ES
precision mediump float;
#endif

// Reads WorldTexture's encoding: red is elevation, green is age, blue is the entity code / 256.
uniform sampler2D u_texture;
uniform float waterLevel;
uniform float mountainLevel;
uniform float wave1;
uniform float wave2;

varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
	vec4 cell = texture2D(u_texture, v_texCoords);
	float elevation = cell.r;
	vec3 color;
	if (elevation <= waterLevel) {
		float wave = sin(v_texCoords.x * 90.0 + wave1 * 20.0) * sin(v_texCoords.y * 60.0 + wave2 * 20.0);
		color = mix(vec3(0.05, 0.15, 0.45), vec3(0.2, 0.45, 0.8), elevation / waterLevel) + wave * 0.05;
	} else {
		if (elevation >= mountainLevel) {
			color = vec3(0.55, 0.52, 0.5);
		} else {
			float height = (elevation - waterLevel) / (mountainLevel - waterLevel);
			color = mix(vec3(0.85, 0.78, 0.5), vec3(0.45, 0.35, 0.2), height);
		}
		// Grass is 128 / 256 and a tree 255 / 256; older ground is a little darker.
		if (cell.b > 0.75) color = vec3(0.12, 0.3, 0.14);
		else if (cell.b > 0.25) color = vec3(0.3, 0.6, 0.25);
		color *= 1.0 - cell.g * 0.2;
	}
	gl_FragColor = vec4(color, 1.0) * v_color;
}

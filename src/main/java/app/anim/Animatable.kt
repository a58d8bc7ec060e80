/*
 * Declares Animatable as a Shape subtype that adds no members.
 */
package app.anim

interface Animatable : Shape

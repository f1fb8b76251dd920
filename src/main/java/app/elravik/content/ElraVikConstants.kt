/*
 * Declares an empty class with no fields, methods or companion object.
 */
package app.elravik.content

class ElraVikConstants

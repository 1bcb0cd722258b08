/*
 * Declares an empty marker interface, so implementers take on no methods.
 */
package com.pelvilia.bustrack.interfaces

interface FragmentListener

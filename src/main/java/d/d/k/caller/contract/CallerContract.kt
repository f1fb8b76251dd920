package d.d.k.caller.contract

/**
 * Marker interface with no members, so implementers have nothing to provide.
 */
interface CallerContract

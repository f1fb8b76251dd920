package app.fragment.contract

/**
 * The contract every sheet view takes; its members come from the contracts that extend it.
 */
interface Component

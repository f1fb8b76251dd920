package app.chip.factory

/**
 * The chip's data (card type, width, text, extra info) is the one class CustomChipData; callers
 * name it ChipData.
 */
typealias ChipData = CustomChipData

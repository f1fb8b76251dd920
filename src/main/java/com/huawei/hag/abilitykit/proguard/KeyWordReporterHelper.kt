package com.huawei.hag.abilitykit.proguard

/**
 * The keyword reports' helper that the text detect module defines; no caller asks it for anything
 * yet (the keyword reports themselves are KeyWordNluReporter's).
 */
class KeyWordReporterHelper

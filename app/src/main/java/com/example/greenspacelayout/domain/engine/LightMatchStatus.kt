/*
 * Names the three outcomes of comparing a light level with a required range.
 */
package com.example.greenspacelayout.domain.engine

enum class LightMatchStatus { OPTIMAL, TOO_DARK, TOO_BRIGHT }

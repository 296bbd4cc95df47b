/*
 * A single-value enum that ZeusSDK.decryption takes as its key-kind argument.
 */
package com.zeus.core;

public enum KeyType {
    TYPE_B
}

/*
 * Stand-in for RxLifecycle's RxAppCompatActivity: the app calls none of its lifecycle binders,
 * so it is the real AppCompatActivity.
 */
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lacks RxLifecycle's lifecycle() and bindToLifecycle() methods.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity {
}

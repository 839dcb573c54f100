package com.calvirio.turktelekom.category;

/**
 * Base for the tablet issue shelf.
 */
public abstract class PDFGridViewBaseActivity extends BaseActivity {
}

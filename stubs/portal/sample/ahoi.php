<html><body><h1>ahoi</h1></body></html>
